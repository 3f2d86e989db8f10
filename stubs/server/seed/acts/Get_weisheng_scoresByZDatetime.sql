-- a week of 周历史 (time "yyyy.MM.dd,yyyy.MM.dd"): group zid's deductions summed per day of it, newest first
select ifnull(json_group_array(json_object('createdate', d, 'scores', printf('%g', s))), '[]') as data from
    (select date(createdate) as d, total(cast(scores as real)) as s from Health_Score where zid = :zid
        and date(createdate) between replace(substr(:time, 1, 10), '.', '-') and replace(substr(:time, 12, 10), '.', '-')
        group by d order by d desc)
