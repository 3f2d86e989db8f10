-- 历史得分: group zid's deductions summed per day, newest first
select ifnull(json_group_array(json_object('createdate', d, 'scores', printf('%g', s))), '[]') as data from
    (select date(createdate) as d, total(cast(scores as real)) as s from Health_Score where zid = :zid group by d order by d desc)
