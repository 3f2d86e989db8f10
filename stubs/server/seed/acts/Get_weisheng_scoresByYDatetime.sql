-- a month of 月历史 (time "yyyy-MM"): group zid's deductions summed per day of it, newest first
select ifnull(json_group_array(json_object('createdate', d, 'scores', printf('%g', s))), '[]') as data from
    (select date(createdate) as d, total(cast(scores as real)) as s from Health_Score where zid = :zid
        and strftime('%Y-%m', createdate) = :time group by d order by d desc)
